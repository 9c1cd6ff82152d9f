// Stand-in for MPAndroidChart's Highlight: a highlighted value. The stand-in charts highlight
// nothing, so this only names the type marker views receive.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
