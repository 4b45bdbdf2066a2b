package com.raltatia.sdk.common.measurements.videotest;

import android.text.TextUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.videotest.PlaybackController;
import app.videotest.VideoResult;

/**
 * Tarefa que obtém as informações do vídeo de {@link #videoTest} e entrega o resultado do teste.
 */
public class VideoInfoTask implements Runnable {
    public final VideoTest videoTest;
    public final VideoResult result;
    public final VideoTest.VideoTestCallback callback;

    /**
     * @param videoTest A instância que está sendo utilizada para executar um
     *                          teste de vídeo.
     * @param result            O resultado que recebe as medições do teste.
     * @param callback          A instância que será notificada assim que os dados
     *                          de teste de vídeo estiverem prontos.
     */
    public VideoInfoTask(
            VideoTest videoTest,
            VideoResult result,
            VideoTest.VideoTestCallback callback
    ) {
        this.videoTest = videoTest;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        String videoUrl = videoTest.videoUrl;
        // With an empty URL or a disabled configuration the info fetch is skipped, but the copy
        // and deliverResult below still run, so the callback is notified on every path.
        if (!TextUtils.isEmpty(videoUrl) && videoTest.configuration.isEnabled()) {
            PlaybackController playbackController = videoTest.playbackController;
            if (playbackController != null) {
                playbackController.reset();
            }
            videoTest.addEvent("GETTING_INFORMATION", null);
            // A positive timeout runs the fetch on its own thread and waits at most infoTimeoutMs;
            // zero or a negative value runs fetch and process inline with no time limit.
            if (videoTest.infoTimeoutMs > 0L) {
                // Busca as informações numa thread separada, limitada pelo tempo máximo
                ExecutorService service = Executors.newSingleThreadExecutor();
                Future<?> future = service.submit(videoTest.new VideoInfoRunnable(videoUrl));
                try {
                    future.get(videoTest.infoTimeoutMs, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    // cancel(true) interrupts the worker thread; the shutdownNow in finally stops
                    // the executor on every path, so each run leaves no thread behind.
                    future.cancel(true);
                    videoTest.addEvent("TIMEOUT_GETTING_VIDEO_INFORMATION", null);
                } catch (ExecutionException | InterruptedException e) {
                    Thread.currentThread().getName();
                } finally {
                    service.shutdownNow();
                }
            } else {
                videoTest.fetchVideoInfo(videoTest.videoUrl);
                videoTest.processVideoInfo(videoTest.videoUrl);
            }
        }

        // Copied only after the fetch has finished or timed out, so the result holds whatever
        // VideoTest recorded up to that point.
        result.startupTimeMs = videoTest.startupTimeMs;
        result.bufferingTimeMs = videoTest.bufferingTimeMs;

        result.averagePlaybackBitrateOfAllChunks = videoTest.averagePlaybackBitrateOfAllChunks;

        result.videoActualDownloadSpeedBps = videoTest.videoActualDownloadSpeedBps;


        result.bufferConnectionTimeMs = videoTest.bufferConnectionTimeMs;
        result.bufferTransferTimeMs = videoTest.bufferTransferTimeMs;
        result.bufferedBytes = videoTest.bufferedBytes;

        videoTest.deliverResult(callback, result);
    }
}
