package net.seldeno.reader.curve;

/**
 * @Title: ComputeLuminosity.java 
 * @Description:  计算多次稀释 
 */
public class ComputeLuminosity {
	
	
	/**
	 * @Description: 系数(10,100等) 
	 * */
	private int coefficient;
	/**
	 * @Description: 最高浓度(0.5...) 
	 * */
	private double heightestConcen;
	/**
	 * @Description: 稀释次数
	 * */
	private int times;
	
	/**
	 * @param coefficient
	 * @param heightestConcen
	 * @param times
	 */
	public ComputeLuminosity(int coefficient, double heightestConcen, int times) {
		super();
		this.coefficient = coefficient;
		this.heightestConcen = heightestConcen;
		this.times = times;
	}
	/**
	 * @return :计算数组
	 */
	 public double[] calculationConcertration() {
		// A negative times throws here; zero yields an empty array and skips the loop.
		double tmpX[] = new double[times];
		if (times != 0) {
			// 第一个为0，最后一个为最高浓度，向前依次除以系数
			tmpX [0] = 0;
			// Example: coefficient 10, highest 0.5, times 4 gives [0, 0.005, 0.05, 0.5]; index 0
			// always stays 0.
			for (int i = times - 1; i > 0; i--) {
				tmpX[i] = heightestConcen
						/ (Math.pow(coefficient, ((times - 1) - i)));
			}
		}
		return tmpX;
	}

}
