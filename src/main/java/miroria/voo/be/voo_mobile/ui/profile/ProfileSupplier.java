/*
 * Dagger factory whose single shared instance, built at class load, returns a new ProfileViewModel
 * on each get(), so callers never share a view model.
 */
package miroria.voo.be.voo_mobile.ui.profile;

public final class ProfileSupplier implements dagger.internal.Factory<ProfileViewModel> {
    private static final ProfileSupplier instance;
    
    static {
        instance = new ProfileSupplier();
    }
    
    public static ProfileSupplier getInstance() {
        return ProfileSupplier.instance;
    }

    public static ProfileViewModel createProfile() {
        return new ProfileViewModel();
    }
    
    @Override
    public ProfileViewModel get() {
        return createProfile();
    }
}
