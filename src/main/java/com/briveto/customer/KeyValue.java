package com.briveto.customer;

/**
 * A spinner row: the key is sent to the server, the value is shown.
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The key is what the server receives; the value is only shown.
     */
    public String getKey() {
        return key;
    }

    /**
     * Spinner adapters display toString(), so the value is the visible text.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyValue)) {
            return false;
        }
        KeyValue other = (KeyValue) o;
        return key.equals(other.key) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + value.hashCode();
    }
}
