package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 *
 * @descrition Classe das entidades base
 *
 *
 */
// Ignora propriedades desconhecidas na desserialização
@JsonIgnoreProperties(ignoreUnknown = true)
public class MzkEntidade implements Serializable {

    /**
     * Changing this value makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1026515996239489840L;
}
