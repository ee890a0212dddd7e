/*
 * Starts a registered contract by its key. launch looks up the key's request code in the
 * registry's keyToRequestCode, records the key in pendingKeys, and then passes the code, contract
 * and input to registry.dispatch. If dispatch throws, the key is taken off pendingKeys again
 * before the exception propagates.
 */
package result;

import support.ActivityResultContract;

import registry.ActivityResultRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultLauncher extends ActivityResultContract {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;

    public ActivityResultLauncher(ActivityResultRegistry activityResultRegistry, String str, ActivityResultContract activityResultContract) {
        super(0);
        this.registry = activityResultRegistry;
        this.key = str;
        this.contract = activityResultContract;
    }

    public final void launch(Object input) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        LinkedHashMap map = activityResultRegistry.keyToRequestCode;
        String str = this.key;
        Object obj = map.get(str);
        ActivityResultContract activityResultContract = this.contract;
        // A missing key means the launcher was never registered or was unregistered; the message
        // names the contract and input to help find the caller.
        if (obj == null) {
            StringBuilder sb = new StringBuilder("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            sb.append(activityResultContract);
            sb.append(" and input ");
            sb.append(input);
            sb.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
            throw new IllegalStateException(sb.toString());
        }
        int intValue = ((Number) obj).intValue();
        ArrayList arrayList = activityResultRegistry.pendingKeys;
        // The key is recorded as pending before dispatch runs.
        arrayList.add(str);
        try {
            activityResultRegistry.dispatch(intValue, activityResultContract, input);
        } catch (Exception e) {
            // ArrayList.remove(Object) drops only the first matching entry, undoing this launch's
            // add before rethrowing.
            arrayList.remove(str);
            throw e;
        }
    }
}
