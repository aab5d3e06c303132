/*
 * Base for model messages that ModelAnnotationsHandler receives; passes null to SenderMessage.
 */
package app.chart.model;

import app.eventbus.SenderMessage;

/**
 *
 * 创建图表的模型
 *
 */
public class ChartModelBase extends SenderMessage {

    protected ChartModelBase() {
        super(null);
    }
}
