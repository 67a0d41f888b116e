/*
 * Serializable series type that holds only its version id.
 */
package tiantian.health.widget.levelline;

import java.io.Serializable;

public class AbLevelSeries implements Serializable {
	private static final long serialVersionUID = 1L;

	public AbLevelSeries(){
	}
}
