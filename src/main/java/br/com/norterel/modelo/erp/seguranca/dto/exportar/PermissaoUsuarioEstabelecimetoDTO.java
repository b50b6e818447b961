/*
 * Holds one per-establishment entry of a user permission: the establishment reference, two
 * timestamps and a status, alongside its own id and UUID. It is the element type of the list kept
 * by PermissaoUsuarioDTO. Fields are set by the only constructor and then read or replaced through
 * getters and setters that assign and return the stored objects directly, with no checks.
 */
package br.com.norterel.modelo.erp.seguranca.dto.exportar;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

import java.io.Serializable;
import java.util.Calendar;

public class PermissaoUsuarioEstabelecimetoDTO implements Serializable {

    /**
     * Fixed serialization id; altering it breaks reading back instances serialized before the
     * change.
     */
    private static final long serialVersionUID = -6191714537913672379L;

    private Long id;

    private String uuid;

    private ModeloComUuidDTO estabelecimento;

    @MozaikoData
    private Calendar inclusao;

    @MozaikoData
    private Calendar edicao;

    private Long status;

    /**
     * With no no-argument constructor, every instance starts here. Any of the six values may be
     * null, since none is checked.
     */
    public PermissaoUsuarioEstabelecimetoDTO(Long id, String uuid, ModeloComUuidDTO estabelecimento,
                                             Calendar inclusao,
                                             Calendar edicao,
                                             Long status) {

        this.id = id;
        this.uuid = uuid;
        this.estabelecimento = estabelecimento;
        this.inclusao = inclusao;
        this.edicao = edicao;
        this.status = status;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ModeloComUuidDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(ModeloComUuidDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Calendar getInclusao() {
        return inclusao;
    }

    public void setInclusao(Calendar inclusao) {
        this.inclusao = inclusao;
    }

    public Calendar getEdicao() {
        return edicao;
    }

    public void setEdicao(Calendar edicao) {
        this.edicao = edicao;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
