package app.protocol.message;

/**
 * Kind of a futures definition reply ("defType" 1 to 5).
 */
public enum DefinitionType {
    None,
    Country,
    Exchange,
    Market,
    Commodity,
    ExchgPerCountry
}
