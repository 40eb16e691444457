package flow.frame.config;

/**
 * The product values an SDK is set up with.
 */
public interface ProductConfig {
    boolean isBeta();

    String getCid();

    String getChannel();

    String getBuyChannel();

    long getInstallTimestamp();

    Integer getUserFrom();
}
