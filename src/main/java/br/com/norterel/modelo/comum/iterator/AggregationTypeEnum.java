/*
 * Aggregation kinds, each bound to a distinct power-of-two Integer code returned by getValue.
 */
package br.com.norterel.modelo.comum.iterator;

public enum AggregationTypeEnum {

	SUM(2),
	COUNT(4),
	AVG(8),
	MIN(16),
	MAX(32);

	private Integer value;

	private AggregationTypeEnum(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

}
