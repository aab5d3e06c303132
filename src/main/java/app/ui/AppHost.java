package app.ui;

/**
 * The application as the splash screen holds it.
 */
public interface AppHost {
}
