package app.milavan.ui;

// Kind of a balance row
public enum RowKind {
    Normal,
    Panel;
}
