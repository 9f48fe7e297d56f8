package app.rpc.records;

/**
 * The item an extra item card carries; the card's holder reads none of its fields.
 */
public class ItemDetails {
}
