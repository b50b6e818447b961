/*
 * Spring component map from installation number to decimal-place count.
 */
package br.com.norterel.servico.comum.decimal;

import java.util.HashMap;

import org.springframework.stereotype.Component;

@Component
public class CasasDecimaisDictionary extends HashMap<Integer, Integer> {}
