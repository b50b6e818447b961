package br.com.norterel.modelo.comum.query;

/**
 * Package-private empty interface; it declares no methods at all.
 */
interface QueryBaseA {

}
