/*
 * E-mail type entity with an optional code, a required non-blank name, an active flag starting as
 * TRUE, and an installation id hidden from JSON. Each insert takes one value from
 * adm.tipoemail_id_seq, and Envers records every change in adm_tipoemail.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipoemail", schema = "adm", indexes = {
        @Index(name = "tipoemail_pkey", columnList = "id", unique = true),
        @Index(name = "tipoemail_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipoemail_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tipoemail")
public class TipoEmail extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -4979061988863486191L;

    @Column
    private String codigo;

    // Not unique: several e-mail types may share a name.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New instances start active; setting null fails @NotNull before the database constraint is
    // reached.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Jackson skips this field in both directions, so it is never exposed or accepted over JSON.
    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
