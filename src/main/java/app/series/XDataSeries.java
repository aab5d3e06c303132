package app.series;

import app.buffer.Buffer2;

/**
 * Series whose x values sit in a Buffer2.
 */
public interface XDataSeries extends DataSeries {
    Buffer2 getXValues();
}
