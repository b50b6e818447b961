/*
 * Each row links one permission entry of a user group to one establishment. This class is the
 * owning side of that link: GrupoUsuarioPermissao.estabelecimentos is mapped by the grupoPermissao
 * field, so the foreign key comes from this object's field and not from what the set holds. The
 * unique constraint on (grupopermissaoid, estabelecimentoid) stops the same establishment from
 * appearing twice under one permission entry. Ids come from the
 * grupopermissaoestabelecimento_id_seq sequence, one value per fetch.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.grupopermissaoestabelecimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "seguranca_grupopermissaoestabelecimento")
@Table(name = "grupopermissaoestabelecimento", schema = "seguranca", uniqueConstraints = {
        @UniqueConstraint(name = "grupopermissaoestabelecimento_grupousuariopermissao_u", columnNames = {"grupopermissaoid", "estabelecimentoid"})
}, indexes = {
        @Index(name = "grupopermissaoestabelecimento_pkey", columnList = "id", unique = true),
        @Index(name = "grupopermissaoestabelecimento_grupousuariopermissao_fkey", columnList = "grupopermissaoid"),
        @Index(name = "grupopermissaoestabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid")
})
public class GrupoPermissaoEstabelecimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8056550639985566254L;

    // The parent loads lazily and is the back half of the "grupoPermissao" JSON pair, so it is
    // left out of the JSON. It must be set before the flush, because the column is declared not
    // null.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "grupopermissaoid", referencedColumnName = "id", nullable = false)
    @JsonBackReference("grupoPermissao")
    private GrupoUsuarioPermissao grupoPermissao;

    // The establishment loads eagerly with every row, and @NotNull checks it is present before the
    // insert.
    @NotNull
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoRR estabelecimento;

    public GrupoPermissaoEstabelecimento() {
    }

    // Sets both references on this object only and does not add it to the parent's
    // estabelecimentos set, so a caller that relies on the cascade from the parent must also add
    // it there.
    public GrupoPermissaoEstabelecimento(GrupoUsuarioPermissao grupoPermissao, EstabelecimentoRR estabelecimento) {
        this.grupoPermissao = grupoPermissao;
        this.estabelecimento = estabelecimento;
    }

    public GrupoUsuarioPermissao getGrupoPermissao() {
        return grupoPermissao;
    }

    public void setGrupoPermissao(GrupoUsuarioPermissao grupoPermissao) {
        this.grupoPermissao = grupoPermissao;
    }

    public EstabelecimentoRR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

}
