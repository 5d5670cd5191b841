/*
 * The four battlefield walls, returned by Utils.getClosestWall.
 */
package dorrirex;

public enum Wall {
	RW,
	LW,
	UW,
	DW;
}
