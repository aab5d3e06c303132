package app.norsalio;

public class WorkspaceController {
}
