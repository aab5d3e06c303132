package app.config.loader;

import android.graphics.Color;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.ModuleType;
import app.field.TechIndicator;
import app.compat.StringUtils;

/**
 * Chart style configuration class that manages technical indicator settings
 * and visual styling for stock charts
 * Implements singleton pattern for global access
 */
public class ChartStyle {

	// Application settings
	public final AppSettings appConfig = AppSettings.getInstance();
	
	// Session settings
	public final SessionState localConfig = SessionState.getInstance();
	
	// Singleton instance
	public static ChartStyle instance;

	// Primary technical indicator
	public TechIndicator mainIndicator = TechIndicator.SMA;
	
	// Secondary technical indicator
	public TechIndicator subIndicator = TechIndicator.Volume;

	// Line width for chart indicators
	public int lineWidth;
	
	// Period settings
	public int period1, period2, period3, period4, period5, period6, period7, period8;
	
	// Color settings for different chart elements
	public int color1, color2, color3, color4, color5, color6, color7, color8, color9;
	
	/**
	 * Defaults are 9 for width and 5 for width2.
	 */
	public int width, width2;
	
	// Maximum number of bars to display
	public int maxBars;

	/**
	 * Gets the singleton instance of ChartStyle
	 * @return ChartStyle instance
	 */
	public static synchronized ChartStyle getInstance() {
		if (instance == null) {
			instance = new ChartStyle();
		}
		
		return instance;
	}

	/**
	 * Initializes default chart settings
	 */
	public ChartStyle() {
		// Every new instance starts from the defaults, so resetDefaults must set every field that
		// needs a value.
		resetDefaults();
	}

	/**
	 * Gets the display name based on current configuration
	 * @return trade display name in trade mode if set, otherwise the default display name
	 */
	public final String getDisplayName() {
		// Use trade-specific display name if in trade mode
		if ((appConfig.layoutType == ModuleType.Trade) && !StringUtils.isNullOrEmpty(localConfig.tradeDisplayName)) {
			return localConfig.tradeDisplayName;
		}

		return localConfig.displayName;
	}
	
	/**
	 * Resets all chart settings to default values
	 * Sets up color scheme, periods, and visual parameters
	 */
	public void resetDefaults() {
		// Basic chart settings
		lineWidth = 1;
		
		// Periods 1 to 4 default to 5, 10, 15 and 20 bars; at most 250 bars are shown.
		period1 = 5;
		period2 = 10;
		period3 = 15;
		period4 = 20;
		maxBars = 250;

		// Color scheme for different chart elements
		color1 = Color.rgb(255, 0, 20);    // Red
		color2 = Color.rgb(0, 117, 255);   // Blue
		color3 = Color.rgb(0, 255, 78);    // Green
		color4 = Color.rgb(255, 121, 0);   // Orange
		color5 = Color.rgb(133, 0, 255);   // Purple
		
		period5 = 4;
		period6 = 14;
		color6 = Color.rgb(255, 0, 20);
		
		width2 = 5;
		
		// period7, period8 and width default to 26, 12 and 9.
		period7 = 26;
		period8 = 12;
		width = 9;
		
		// Additional color scheme
		color7 = Color.rgb(255, 0, 20);   // Red
		color8 = Color.rgb(0, 117, 255);  // Blue
		color9 = Color.rgb(0, 255, 78);   // Green
	}
}
