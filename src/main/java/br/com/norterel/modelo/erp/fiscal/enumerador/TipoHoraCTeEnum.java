/*
 * Five time-specification constants with the consecutive codes 0 to 4, turned back into constants
 * by fromValue, which throws TipoHoraCTeException for any other code.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoHoraCTeException;

public enum TipoHoraCTeEnum {

        
        SEM_HORA_DEFINIDA (0),
        NA_HORARIO (1),
        ATE_O_HORARIO (2),
        A_PARTI_DO_HORARIO (3),
        NO_INTERVALOR_DE_TEMPO (4);
        
        
        private int value;

        private TipoHoraCTeEnum(int value) {
                
                this.value = value;
        }
        
        public int getValue() {
                
                return value;
        }
        
        /**
         * The five codes are distinct, so each one belongs to exactly one constant. For instance 2
         * returns ATE_O_HORARIO, while 5 runs through the whole loop and reaches the throw.
         */
        public static TipoHoraCTeEnum fromValue(int value) {
                
                for(TipoHoraCTeEnum tipo : TipoHoraCTeEnum.values()) {
                        
                        if(value == tipo.getValue()) {
                                
                                return tipo;
                        }
                }
                
                throw new TipoHoraCTeException("O Tipo de Hora selecionado não é válido."); 
        }
        
        
}
