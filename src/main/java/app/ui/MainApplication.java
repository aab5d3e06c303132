package app.ui;

/**
 * The application as some table views name it when they cast the application context.
 */
public interface MainApplication {
}
