/*
 * Maps tax-scope codes (10 Federal, 20 Estadual, 30 Municipal, 40 Internacional) to display
 * descriptions and back. fromValue scans values() in declaration order for a matching code, and
 * converterParaDescricao reuses it. converterParaValor scans for an exact description. Both
 * directions throw AbrangenciaTributoException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.AbrangenciaTributoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum AbrangenciaTributoEnum implements IEnumBase {
        FEDERAL(10, "Federal"),
        ESTADUAL(20, "Estadual"),
        MUNICIPAL(30, "Municipal"),
        INTERNACIONAL(40, "Internacional");

        private int value;
        private String descricao;

        private AbrangenciaTributoEnum(int value) {
            this.value = value;
        }

        private AbrangenciaTributoEnum(int value, String descricao) {
            this.value = value;
            this.descricao = descricao;
        }

        public int getValue() {
            return value;
        }

        public String getDescricao() {
            return descricao;
        }

        /**
         * Linear scan: fromValue(30) returns MUNICIPAL, while fromValue(15) throws because the
         * codes are spaced by ten.
         */
        public static AbrangenciaTributoEnum fromValue(int value) {
            for (AbrangenciaTributoEnum tipo : values()) {
                if(value == tipo.getValue()) return tipo;
            }
            throw new AbrangenciaTributoException("Abrangência de tributo informado não é válido.");
        }

        @Override
        public String converterParaDescricao(Integer value) {
            // A null Integer fails on unboxing before the lookup runs.
            return fromValue(value).descricao;
        }

        @Override
        public Integer converterParaValor(String value) {
            for (AbrangenciaTributoEnum tipo : values()) {
                // The match is exact and case-sensitive, so "federal" finds nothing and throws; a
                // null argument throws NullPointerException.
                if(value.equals(tipo.getDescricao())) return tipo.value;
            }

            throw new AbrangenciaTributoException("Abrangência de tributo informado não é válido.");
        }
}
