package app.rpc.records;

/**
 * The data of an extra item card (ExtraItemCardData); the card reads none of it yet.
 */
public class ItemDetails {
}
