package com.telsarex.onyourown;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stands in for the phone's microphone (src/test/resources/robolectric.properties registers it for the start and the
 * tests): Robolectric's MediaRecorder writes no file; this one, as a device's, opens its output file when it starts and,
 * when it stops, leaves in it a small 3GP/MP4 recording whose movie header ("mvhd", timescale 1000) gives the time it recorded.
 */
@Implements(MediaRecorder.class)
public class ShadowHostMediaRecorder extends ShadowMediaRecorder {
  private long started;

  @Implementation
  protected void start() {
    super.start();
    started = SystemClock.uptimeMillis();
    write(new byte[0]);
  }

  @Implementation
  protected void stop() {
    super.stop();
    String brand = getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4 ? "isom" : "3gp4";
    write(ByteBuffer.allocate(52).putInt(16).put("ftyp".getBytes()).put(brand.getBytes()).putInt(0).putInt(36).put("moov".getBytes())
      .putInt(28).put("mvhd".getBytes()).putInt(0).putLong(0).putInt(1000).putInt((int) (SystemClock.uptimeMillis() - started)).array());
  }

  private void write(byte[] bytes) {
    try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
      out.write(bytes);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
