/*
 * A mutable settings bean. enabled starts false, and batchSize starts at 30 until setLimit
 * replaces it.
 */
package app.model;

/**
 * Settings of the request-time monitor (MonitorReporter): on or off, how many records make a
 * batch, and the address the batches go to.
 */
public class SettingsInfo {

    private boolean enabled;
    private int batchSize = 30;
    private String baseUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * setLimit writes batchSize with no check, so 0 or a negative count is kept as given. setLabel
     * stores baseUrl the same way.
     */
    public void setLimit(int limit) {
        this.batchSize = limit;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setLabel(String url) {
        this.baseUrl = url;
    }
}
