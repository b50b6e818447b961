/*
 * Maps a named group of establishments to adm.estabelecimentogrupo. The group owns a list of
 * EstabelecimentoGrupoEstabelecimento membership rows that load eagerly and are saved, merged and
 * deleted together with it. It extends EntidadeBaseCadastro rather than EntidadeBase<Long> and
 * carries an instalacaoId that is kept out of JSON. Envers audits changes in
 * adm_estabelecimentogrupo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Audited
@AuditTable(value = "adm_estabelecimentogrupo")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimentogrupo_id_seq", schema = "adm", allocationSize = 1)
@Table(name = "estabelecimentogrupo", schema = "adm", indexes = {
        @Index(name = "estabelecimentogrupo_pkey", columnList = "id", unique = true),
        @Index(name = "estabelecimentogrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
public class EstabelecimentoGrupo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 8924256799512418029L;

    @Column
    private String codigo;

    // Validated with @NotBlank, so a name made only of spaces is rejected.
    @NotBlank
    @NotNull
    @Column(nullable = false)
    private String nome;

    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Jackson ignores it in both directions, so a request body cannot set it. The column is not
    // null, so it must be filled on the server before the group is saved.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    // Eager collection, loaded by subselect and ordered by primary key; @Valid validates each
    // membership when the group is validated. Each element must point back to this group through
    // estabelecimentoGrupo, since that side holds the foreign key.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "estabelecimento-grupo-estabelecimento")
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "estabelecimentoGrupo", cascade = {CascadeType.ALL})
    private List<EstabelecimentoGrupoEstabelecimento> estabelecimentoGrupoEstabelecimentos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public List<EstabelecimentoGrupoEstabelecimento> getEstabelecimentoGrupoEstabelecimentos() {
        return estabelecimentoGrupoEstabelecimentos;
    }

    // Replaces the list reference. Orphan removal is not enabled, so memberships left out of the
    // new list keep their rows.
    public void setEstabelecimentoGrupoEstabelecimentos(List<EstabelecimentoGrupoEstabelecimento> estabelecimentoGrupoEstabelecimentos) {
        this.estabelecimentoGrupoEstabelecimentos = estabelecimentoGrupoEstabelecimentos;
    }
}
