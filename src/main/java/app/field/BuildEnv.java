/*
 * Names the build environments Prod, Alpha and Custom, as plain constants without values.
 */
package app.field;

public enum BuildEnv {
    Prod,
    Alpha,
    Custom;
}
