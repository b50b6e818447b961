/*
 * Holds one flat row combining a user permission with at most one of its per-establishment
 * entries, all as scalar Long, String and Calendar values. The first eight fields match those of
 * PermissaoUsuarioDTO and the last seven those of PermissaoUsuarioEstabelecimetoDTO. Where those
 * classes hold a ModeloComUuidDTO for the user or the establishment, this row has separate id and
 * UUID fields. Because one row holds only one entry's columns, a permission with several entries
 * needs several rows sharing id and uuid to describe it fully. Values enter through the
 * fifteen-argument constructor and are read or replaced through plain getters and setters.
 */
package br.com.norterel.modelo.erp.seguranca.dto.exportar;

import java.io.Serializable;
import java.util.Calendar;

public class PermissaoUsuarioHQL implements Serializable {

    /**
     * Fixed serialization id; changing it stops rows serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 4695720950704022415L;

    private Long id;
    private String uuid;
    /**
     * The user's id and UUID, kept as two flat fields where PermissaoUsuarioDTO holds the user as
     * a single ModeloComUuidDTO.
     */
    private Long usuarioId;
    private String usuarioUUID;
    private Long permissao;
    private Calendar inclusao;
    private Calendar edicao;
    private Long status;
    /**
     * From here on, every field describes the per-establishment entry rather than the permission.
     * Nothing in this class rejects null, so a row may carry the permission fields alone with all
     * seven of these left null.
     */
    private Long usuarioPermissaoEstabelecimentoId;
    private String usuarioPermissaoEstabelecimentoUUID;
    /**
     * The establishment of that entry, split into id and UUID the same way as the user fields
     * above.
     */
    private Long usuarioPermissaoEstabelecimentoEstabelecimentoId;
    private String usuarioPermissaoEstabelecimentoEstabelecimentoUUID;
    private Calendar usuarioPermissaoEstabelecimentoInclusao;
    private Calendar usuarioPermissaoEstabelecimentoEdicao;
    private Long usuarioPermissaoEstabelecimentoStatus;

    /**
     * The only constructor takes all fifteen values positionally in field order. Several
     * neighbouring parameters share a type (Long, String or Calendar), so a caller that swaps two
     * of them, say inclusao and edicao, still compiles but stores each value in the other's field.
     */
    public PermissaoUsuarioHQL(Long id, String uuid, Long usuarioId, String usuarioUUID, Long permissao,
                               Calendar inclusao, Calendar edicao, Long status, Long usuarioPermissaoEstabelecimentoId,
                               String usuarioPermissaoEstabelecimentoUUID,
                               Long usuarioPermissaoEstabelecimentoEstabelecimentoId,
                               String usuarioPermissaoEstabelecimentoEstabelecimentoUUID,
                               Calendar usuarioPermissaoEstabelecimentoInclusao,
                               Calendar usuarioPermissaoEstabelecimentoEdicao,
                               Long usuarioPermissaoEstabelecimentoStatus) {


        // Plain assignments: the Calendar arguments are stored as given, so later changes the
        // caller makes to those Calendar objects also change this row.
        this.id = id;
        this.uuid = uuid;
        this.usuarioId = usuarioId;
        this.usuarioUUID = usuarioUUID;
        this.permissao = permissao;
        this.inclusao = inclusao;
        this.edicao = edicao;
        // This status belongs to the permission itself; the entry's own status is the separate
        // last field.
        this.status = status;
        this.usuarioPermissaoEstabelecimentoId = usuarioPermissaoEstabelecimentoId;
        this.usuarioPermissaoEstabelecimentoUUID = usuarioPermissaoEstabelecimentoUUID;
        this.usuarioPermissaoEstabelecimentoEstabelecimentoId = usuarioPermissaoEstabelecimentoEstabelecimentoId;
        this.usuarioPermissaoEstabelecimentoEstabelecimentoUUID = usuarioPermissaoEstabelecimentoEstabelecimentoUUID;
        this.usuarioPermissaoEstabelecimentoInclusao = usuarioPermissaoEstabelecimentoInclusao;
        this.usuarioPermissaoEstabelecimentoEdicao = usuarioPermissaoEstabelecimentoEdicao;
        this.usuarioPermissaoEstabelecimentoStatus = usuarioPermissaoEstabelecimentoStatus;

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

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getUsuarioUUID() {
        return usuarioUUID;
    }

    public void setUsuarioUUID(String usuarioUUID) {
        this.usuarioUUID = usuarioUUID;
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

    public Long getUsuarioPermissaoEstabelecimentoId() {
        return usuarioPermissaoEstabelecimentoId;
    }

    public void setUsuarioPermissaoEstabelecimentoId(Long usuarioPermissaoEstabelecimentoId) {
        this.usuarioPermissaoEstabelecimentoId = usuarioPermissaoEstabelecimentoId;
    }

    public String getUsuarioPermissaoEstabelecimentoUUID() {
        return usuarioPermissaoEstabelecimentoUUID;
    }

    public void setUsuarioPermissaoEstabelecimentoUUID(String usuarioPermissaoEstabelecimentoUUID) {
        this.usuarioPermissaoEstabelecimentoUUID = usuarioPermissaoEstabelecimentoUUID;
    }

    public Long getUsuarioPermissaoEstabelecimentoEstabelecimentoId() {
        return usuarioPermissaoEstabelecimentoEstabelecimentoId;
    }

    public void setUsuarioPermissaoEstabelecimentoEstabelecimentoId(Long usuarioPermissaoEstabelecimentoEstabelecimentoId) {
        this.usuarioPermissaoEstabelecimentoEstabelecimentoId = usuarioPermissaoEstabelecimentoEstabelecimentoId;
    }

    public String getUsuarioPermissaoEstabelecimentoEstabelecimentoUUID() {
        return usuarioPermissaoEstabelecimentoEstabelecimentoUUID;
    }

    public void setUsuarioPermissaoEstabelecimentoEstabelecimentoUUID(String usuarioPermissaoEstabelecimentoEstabelecimentoUUID) {
        this.usuarioPermissaoEstabelecimentoEstabelecimentoUUID = usuarioPermissaoEstabelecimentoEstabelecimentoUUID;
    }

    public Calendar getUsuarioPermissaoEstabelecimentoInclusao() {
        return usuarioPermissaoEstabelecimentoInclusao;
    }

    public void setUsuarioPermissaoEstabelecimentoInclusao(Calendar usuarioPermissaoEstabelecimentoInclusao) {
        this.usuarioPermissaoEstabelecimentoInclusao = usuarioPermissaoEstabelecimentoInclusao;
    }

    public Calendar getUsuarioPermissaoEstabelecimentoEdicao() {
        return usuarioPermissaoEstabelecimentoEdicao;
    }

    public void setUsuarioPermissaoEstabelecimentoEdicao(Calendar usuarioPermissaoEstabelecimentoEdicao) {
        this.usuarioPermissaoEstabelecimentoEdicao = usuarioPermissaoEstabelecimentoEdicao;
    }

    public Long getUsuarioPermissaoEstabelecimentoStatus() {
        return usuarioPermissaoEstabelecimentoStatus;
    }

    public void setUsuarioPermissaoEstabelecimentoStatus(Long usuarioPermissaoEstabelecimentoStatus) {
        this.usuarioPermissaoEstabelecimentoStatus = usuarioPermissaoEstabelecimentoStatus;
    }
}
