// Stand-in for JEI's IFocusGroup: the looked-up ingredients; the host always passes none.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {};
}
