package app.table.list;

// Specify type of a table cell
public enum CellType {
    None,
    LabelCap,
    LabelVal,
    Label,
    TouchLabelCap,
    TouchLabelVal,
    TouchLabel,
    View,
    Button,
    Image,
    CUSTBUTTON,
    IMAGEBUTTON,
    CHECKBOX,
}
