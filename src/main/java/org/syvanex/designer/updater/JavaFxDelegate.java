/*
 * Shows a small JavaFX window with a progress bar while an update4j configuration, read from the
 * URL in the first launch argument, is updated and its app started on a background thread. The
 * worker thread hands progress updates and the final close back through Platform.runLater because
 * JavaFX nodes may only be changed on the FX thread.
 */
package org.syvanex.designer.updater;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import org.update4j.Configuration;
import org.update4j.service.UpdateHandler;

public class JavaFxDelegate extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Shows the download progress while the config named by the first argument is updated and
     * launched; the window closes once the app is started.
     */
    @Override
    public void start(Stage stage) {
        ProgressBar bar = new ProgressBar(0);
        stage.setScene(new Scene(new StackPane(bar), 300, 80));
        stage.show();
        // Launching with no argument throws IndexOutOfBoundsException here, and the value must be
        // a string java.net.URL accepts.
        String url = getParameters().getRaw().get(0);
        // Reading, downloading and launching all block, so they run off the FX thread to keep the
        // window responsive.
        new Thread(() -> {
            try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                Configuration config = Configuration.read(in);
                config.update(new UpdateHandler() {
                    @Override
                    public void updateDownloadProgress(float frac) {
                        // ProgressBar takes a value from 0 to 1, so the download fraction is
                        // passed through unchanged.
                        Platform.runLater(() -> bar.setProgress(frac));
                    }
                });
                // The launch waits until update returns, so the app starts from the files just
                // downloaded.
                config.launch();
                Platform.runLater(stage::close);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the FX toolkit is shut down so the window does not stay open.
                Platform.exit();
            }
        }).start();
    }
}
