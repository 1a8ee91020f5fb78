/*
 * Maps x to e raised to x; min and max do not affect the result.
 */
package com.daltevex.treemap;

class ExpScale implements Scale {

	@Override
	public double transform(double x, double min, double max){
		return Math.exp(x);
	}

	@Override
	public String toString() {
		return "Exp";
	}
}
