/*
 * Carries one user permission: the user reference, the permissao value, two timestamps, a status
 * and the list of per-establishment entries, each a PermissaoUsuarioEstabelecimetoDTO. The only
 * constructor fills every field, and plain getters and setters then read or replace them with no
 * validation or copying. As a result, the list and the Calendar objects are shared with whoever
 * passed them in or reads them out.
 */
package br.com.norterel.modelo.erp.seguranca.dto.exportar;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PermissaoUsuarioDTO implements Serializable {
    
    /**
     * Fixed serialization id; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2299691549542746944L;
        
    private Long id;

    private String uuid; 

    private ModeloComUuidDTO usuario;

    private Long permissao;

    @MozaikoData
    private Calendar inclusao;

    @MozaikoData
    private Calendar edicao;

    private Long status;

    /**
     * The empty ArrayList never survives construction, because the only constructor overwrites it
     * with its argument. Passing null therefore leaves this field null, and
     * getUsuarioPermissaoEstabelecimentos then returns null rather than an empty list.
     */
    private List<PermissaoUsuarioEstabelecimetoDTO> usuarioPermissaoEstabelecimentos = new ArrayList<>();

    public PermissaoUsuarioDTO(Long id, String uuid, ModeloComUuidDTO usuario,
                               Long permissao,
                               Calendar inclusao,
                               Calendar edicao,
                               Long status,
                               List<PermissaoUsuarioEstabelecimetoDTO> permissaoUsuarioEstabelecimetos){

        this.id = id;
        this.uuid = uuid;
        this.usuario = usuario;
        this.permissao = permissao;
        this.inclusao = inclusao;
        this.edicao = edicao;
        this.status = status;
        // Stores the caller's list itself, not a copy, so later changes to that list show up here
        // and changes made through the getter show up for the caller.
        this.usuarioPermissaoEstabelecimentos = permissaoUsuarioEstabelecimetos;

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

    public ModeloComUuidDTO getUsuario() {
        return usuario;
    }

    public void setUsuario(ModeloComUuidDTO usuario) {
        this.usuario = usuario;
    }

    public Long getPermissao() {
        return permissao;
    }

    public void setPermissao(Long permissao) {
        this.permissao = permissao;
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

    public List<PermissaoUsuarioEstabelecimetoDTO> getUsuarioPermissaoEstabelecimentos() {
        return usuarioPermissaoEstabelecimentos;
    }

    public void setUsuarioPermissaoEstabelecimentos(List<PermissaoUsuarioEstabelecimetoDTO> usuarioPermissaoEstabelecimentos) {
        this.usuarioPermissaoEstabelecimentos = usuarioPermissaoEstabelecimentos;
    }
}
