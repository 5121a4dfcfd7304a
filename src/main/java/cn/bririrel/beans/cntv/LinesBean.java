package cn.bririrel.beans.cntv;

/**
 * One source line of the player's source list, which shows it by its position only ("源1"…).
 */
public class LinesBean {
}
