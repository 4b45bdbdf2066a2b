package app.upload;

/**
 * Settings an upload test is created with; kept on the test for whoever runs it.
 */
public class UploadSettings {
}
