/*
 * Two integration constants coded 1 and 2; fromValue maps a code to its constant and throws
 * TipoIntegracaoException for any other integer, including 0.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoIntegracaoException;

public enum TipoIntegracaoEnum {

        PGO_INTEGRADO_SISTEMA_AUTOMACAO_EMPRESA (1),
        PGO_NAO_INTEGRADO_SISTEMA_AUTOMACAO_EMPRESA (2);

        private int value;

        private TipoIntegracaoEnum(int value) {

                this.value = value;
        }

        public int getValue() {

                return value;
        }


        /**
         * Scans both constants in order of declaration; with 2 the second iteration returns
         * PGO_NAO_INTEGRADO_SISTEMA_AUTOMACAO_EMPRESA.
         */
        public static TipoIntegracaoEnum fromValue(int value) {

                for(TipoIntegracaoEnum tipo : TipoIntegracaoEnum.values()) {

                        if(value == tipo.getValue()) {

                                return tipo;
                        }
                }

                throw new TipoIntegracaoException("Tipo de integração selecionada não é válida.");
        }
        
}
