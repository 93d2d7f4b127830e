/*
 * Injects a ProfileStore by assigning it to the given LoginFragment's userManager field.
 */
package miroria.voo.be.voo_mobile.ui.login;

import miroria.voo.be.voo_mobile.core.ProfileStore;

public final class LoginStateSetter {
    public static void setState(final LoginFragment instance, final ProfileStore userManager) {
        instance.userManager = userManager;
    }
}
