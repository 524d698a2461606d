// Stand-in for Mekanism's SecurityMode: who may use a frequency.
package mekanism.api.security;

public enum SecurityMode {
    PUBLIC, PRIVATE, TRUSTED
}
