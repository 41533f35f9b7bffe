// Stand-in for JEI's IJeiHelpers: gives the GUI helper to category registration.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
