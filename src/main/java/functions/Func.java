/*
 * A single-method callback that takes and returns Object. BarDefaults.darkMode implements it as a
 * lambda from Resources to Boolean.
 */
package functions;

/**
 * A function of one argument.
 */
public interface Func {
    Object invoke(Object arg);
}
