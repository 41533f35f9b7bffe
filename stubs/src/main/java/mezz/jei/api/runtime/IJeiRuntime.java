// Stand-in for JEI's IJeiRuntime: handed to plugins once JEI is up; the mod only keeps it.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
}
