/*
 * Implemented by objects that restyle themselves from a ChartTheme passed in by ThemeManager.
 */
package app.chart.theme;

/**
 * 绑定渲染主题
 *
 */
public interface ThemeConsumer {
    void applyTheme(ChartTheme theme);
}
