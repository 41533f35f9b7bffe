// Stand-in for EMI's EmiPlugin: the EMI host calls initialize, then register.
package dev.emi.emi.api;

public interface EmiPlugin {
    default void initialize(EmiInitRegistry registry) {}

    void register(EmiRegistry registry);
}
