/*
 * Holds the country-selection screen state and draws it. The top row is a strip of 15 letter
 * slots. Beneath it are the countries of the group at groupIndex, with itemIndex marking the
 * chosen row. Letters and country groups share one index, 26 of each, and every group ends in
 * "other". groupIndex and itemIndex are changed from outside; paint only reads them.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;

final class CountryPicker {
	final GameCanvas owner;
	/**
	 * Index into both letters and countries; paint needs it to stay in 0..25.
	 */
	int groupIndex;
	/**
	 * Row within countries[groupIndex]; a value past that group's length leaves no row
	 * highlighted.
	 */
	int itemIndex;
	private String[] letters;
	String[][] countries;
	Image highlightImage;

	CountryPicker(GameCanvas owner) {
		this.owner = owner;
		groupIndex = 0;
		itemIndex = 0;
		letters = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i",
				"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
				"v", "w", "x", "y", "z" };
		// Group k holds the entries for letter k, so both arrays must keep the same length and
		// order; groups 22 and 23 contain only "other".
		countries = new String[][] {
				{ "Algeria", "Argentina", "Armenia", "Australia", "Austria",
						"Azerbaijan", "other" },
				{ "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia",
						"Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
				{ "Cambodia", "Canada", "Chile", "China", "Colombia",
						"Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
				{ "Denmark", "other" }, 
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" }, 
				{ "Germany", "Ghana", "Greece", "other" },
				{ "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy",
						"other" }, {"Jamaica", "Japan", "Jordan", "other"},
						{"Kazakhstan", "Kenya", "Kuwait", "other"},
						{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
						{ "Macao", "Macedonia", "Malaysia", "Mauritius",
								"Mexico", "Morocco", "other" },
								{ "Namibia", "Nepal", "Netherlands", "New Zealand",
										"Nigeria", "Norway", "other" }, {"Oman", "other"},
										{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal",
								"other" }, {"Qatar", "other"}, {"Romania", "Russia", "other"},
								{"Saudi Arabia", "Serbia", "Singapore","Slovakia", "Slovenia", "South Africa", "Spain", 
						"Sri Lanka", "Sweden","Switzerland", "Syria","other"},
						{ "Tanzania", "Thailand","Turkey", "other" },
						{ "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay",
								"other" }, { "Venezuela","Vietnam",  "other" }, { "other" },
								{ "other" },
								{ "Yemen","other" }, {"Zambia", "Zimbabwe", "other"} };
		highlightImage = GameConfig.loadImage("/t/bNT");
	}

	final void paint(Graphics graphics) {
		// Vertical shift for the whole screen: 60 by default, 0 for the "N40" layout.
		int offsetY = 60;
		if( GameConfig.layout == "N40" )
			offsetY = 0;
		TextRenderer.drawText(graphics, "SELECT YOUR COUNTRY",
				GameConfig.screenWidth / 2, 5 + offsetY + 10, GameConfig.fontImage);
		// The strip shows 15 of the 26 letters, 10 pixels apart, starting 75 pixels left of
		// centre. Up to index 14 it shows a..o and draws the selected letter 2 pixels higher in
		// the highlight image. Beyond that it scrolls so the selection sits in the last slot:
		// groupIndex 20 shows letters 6..20 (g..u), with u highlighted.
		for (int i = 0; i < 15; i++) {
			if (groupIndex < 15) {
				if (i == groupIndex) {
					TextRenderer.drawText(graphics, letters[i],
							GameConfig.screenWidth / 2 - 75 + i * 10, 15 + offsetY
									+ 10 - 2, highlightImage);
				} else {
					TextRenderer.drawText(graphics, letters[i],
							GameConfig.screenWidth / 2 - 75 + i * 10, 15 + offsetY
									+ 10, GameConfig.fontImage);
				}
			} else if(i==14) {
				TextRenderer.drawText(graphics, letters[i + (groupIndex - 14)],
						GameConfig.screenWidth / 2 - 75 + i * 10, 15 + offsetY + 10,
						highlightImage);
			}else{
				TextRenderer.drawText(graphics, letters[i + (groupIndex - 14)],
						GameConfig.screenWidth / 2 - 75 + i * 10, 15 + offsetY + 10,
						GameConfig.fontImage);
			}
		}
		// Rows are 10 pixels apart; the selected row is raised 2 pixels and drawn with the
		// highlight image.
		for (int i = 0; i < countries[groupIndex].length; i++) {
			if (i == itemIndex) {
				TextRenderer.drawText(graphics, countries[groupIndex][i],
						GameConfig.screenWidth / 2, 22 + i * 10 + offsetY + 5 +10 - 2, highlightImage);
			} else {
				TextRenderer.drawText(graphics, countries[groupIndex][i],
						GameConfig.screenWidth / 2, 22 + i * 10 + offsetY + 5 + 10,
						GameConfig.fontImage);
			}
		}
	}
}
