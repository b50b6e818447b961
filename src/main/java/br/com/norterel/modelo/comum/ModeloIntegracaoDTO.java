/*
 * Extends the base DTO with a uuid string, so a record can be identified across systems as well as
 * by id and name; the constructors set either identifier alone or both.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 *
 * @descrition Classe de Uuid, utilizado por exemplo para integrar entre
 * sistema.
 *
 */
public class ModeloIntegracaoDTO extends ModeloDTO {

    private static final long serialVersionUID = -4278845078149784744L;
    private String uuid;

    public ModeloIntegracaoDTO() {
    }

    public ModeloIntegracaoDTO(final String uuid) {
        this.uuid = uuid;

    }

    public ModeloIntegracaoDTO(final Long id, final String nome) {
        super(id, nome);

    }

    public ModeloIntegracaoDTO(final Long id, final String uuid, final String nome) {
        super(id, nome);
        // Only this constructor sets the uuid through setUuid; the single-argument one assigns the
        // field directly.
        this.setUuid(uuid);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

}
