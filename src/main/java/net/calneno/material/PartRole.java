/*
 * Tool part slots; ToolMaterial keys its stats and traits by them.
 */
package net.calneno.material;

public enum PartRole {
    HEAD,
    HANDLE,
    BINDING
}
