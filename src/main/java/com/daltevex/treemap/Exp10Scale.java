package com.daltevex.treemap;

class Exp10Scale implements Scale {

	@Override
	public double transform(double x, double min, double max){
		// Ten to the power x, e.g. 2 gives 100. min and max do not affect the result.
		return Math.pow(10, x);
	}

	@Override
	public String toString() {
		return "Exp10";
	}
}
