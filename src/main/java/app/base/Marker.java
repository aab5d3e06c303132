package app.base;

/**
 * Marker interface with no members: tags the owner that a CustTableBaseView asks to refresh.
 */
public interface Marker
{
}
