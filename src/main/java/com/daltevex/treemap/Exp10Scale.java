package com.daltevex.treemap;

class Exp10Scale implements Scale {

	@Override
	public double transform(double x, double min, double max){
		// Raises x to the tenth power, e.g. 2 gives 1024. min and max do not affect the result.
		return Math.pow(x, 10);
	}

	@Override
	public String toString() {
		return "Exp10";
	}
}
