/*
 * Subclass of BaseFileProvider that adds no members of its own.
 */
package com.garrarel.web;

import provider.BaseFileProvider;

public final class MyFileProvider extends BaseFileProvider {
}
