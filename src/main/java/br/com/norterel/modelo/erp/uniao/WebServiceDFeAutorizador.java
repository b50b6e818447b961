/*
 * Maps uniao.webservicedfeautorizador as an audited entity with a validity period from
 * EntidadeBaseComInicioEConclusao, a required nome and instalacaoId, and an owned list of
 * WebServiceDFeAutorizadorEndereco rows. Persist, merge and remove cascade to each endereco, and
 * the list loads together with its parent.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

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
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "webservicedfeautorizador", schema = "uniao",
    indexes = @Index(
        name = "webservicedfeautorizador_pkey",
        unique = true, columnList = "id"))
@SequenceGenerator(
    name = "id",
    schema = "uniao", sequenceName = "uniao.webservicedfeautorizador_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class WebServiceDFeAutorizador extends EntidadeBaseComInicioEConclusao {

    private static final long serialVersionUID = 8991896783689332326L;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    @NotNull
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    /**
     * Has no annotation but is still persistent under JPA's default field mapping, stored in a
     * column named codigo.
     */
    private String codigo;

    @Column(name = "modelodfcodigo")
    private String modeloDfCodigo;

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("web-service-dfe-autorizador-endereco")
    @OneToMany(mappedBy = "webServiceDFeAutorizador", cascade = CascadeType.ALL,
        fetch = FetchType.EAGER)
    private List<WebServiceDFeAutorizadorEndereco> webServiceDFeAutorizadorEnderecos = new ArrayList<>();

    public String getNome() {
        return nome;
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getModeloDfCodigo() {
        return modeloDfCodigo;
    }

    public void setModeloDfCodigo(String modeloDfCodigo) {
        this.modeloDfCodigo = modeloDfCodigo;
    }

    public List<WebServiceDFeAutorizadorEndereco> getWebServiceDFeAutorizadorEnderecos() {
        return webServiceDFeAutorizadorEnderecos;
    }

    /**
     * Replacing the list swaps the collection reference, and the cascade then acts on whatever
     * list the entity holds at flush.
     */
    public void setWebServiceDFeAutorizadorEnderecos(List<WebServiceDFeAutorizadorEndereco> webServiceDFeAutorizadorEnderecos) {
        this.webServiceDFeAutorizadorEnderecos = webServiceDFeAutorizadorEnderecos;
    }
}
